/*
 * Common contract for attachment actions; the work happens in open().
 */
package app.attachments.action

interface Openable {
  fun open()
}
