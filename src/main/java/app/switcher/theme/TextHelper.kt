/*
 * Derives display values from a name: a repeatable opaque colour and up to two uppercase initials,
 * both depending only on the input and the default locale.
 */
package app.switcher.theme

import android.graphics.Color
import java.util.Locale
import java.util.Random

object TextHelper {

    /**
     * The seed is the sum of the lowercased char codes, so anagrams such as "abc" and "cab" get
     * the same colour; nextInt(255) yields 0..254 per channel.
     */
    fun nameToColor(name: String) : Int{
        var hash : Int=0

        for (ch in name.lowercase(Locale.getDefault()))
            hash += ch.hashCode()

        val random = Random(hash.toLong())

        // the first value is drawn and discarded
        val next = random.nextInt(255)
        val red = random.nextInt(255)
        val green = random.nextInt(255)
        val blue = random.nextInt(255)

        return Color.argb(255, red,green,blue)
    }


    /**
     * Takes the first letter of the first two words, so "jane doe smith" gives "JD"; a single word
     * also gets its last letter appended, so "anna" gives "AA"; " bob" gives "B" because the empty
     * first piece is skipped but still uses index 0.
     */
    fun capitalizeInitials(title:String):String{
        var finalString = ""
        for (index in title.split(" ").toTypedArray().indices){
            val item = title.split(" ").toTypedArray()[index]
            if(item != ""){
                val start = title.split(" ").toTypedArray()[index][0].toString()
                if(index == 0){
                    finalString = start.uppercase(Locale.getDefault())
                }
                if(index == 1){
                    finalString = finalString + start.uppercase(Locale.getDefault())
                }
            }

        }
        val lastItem = title.split(" ").toTypedArray().size
        if(lastItem == 1 && title.isNotEmpty()){
            val length = title.split(" ").toTypedArray()[0].length
            finalString = finalString + title.split(" ").toTypedArray()[0][length-1].toString().uppercase(Locale.getDefault())
        }
        return finalString
    }
}
