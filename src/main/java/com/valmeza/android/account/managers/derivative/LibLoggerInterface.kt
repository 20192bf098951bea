package com.valmeza.android.account.managers.derivative

/** Where [LibLogger] sends its lines once a module has registered itself. */
interface LibLoggerInterface {
    fun d(tag: String, message: String)
    fun e(tag: String, message: String)
    fun v(tag: String, message: String)
}
