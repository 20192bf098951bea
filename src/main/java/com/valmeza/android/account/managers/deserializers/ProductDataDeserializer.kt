/*
 * Gson calls deserialize for each Product. Nested MetaData and ProductData go back through the
 * context, so any adapters registered for those types still apply.
 */
package com.valmeza.android.account.managers.deserializers

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valmeza.android.account.managers.models.login.MetaData
import com.valmeza.android.account.managers.models.login.Product
import com.valmeza.android.account.managers.models.login.ProductData
import java.lang.reflect.Type

/**
 * Reads the licensed-products reply: its meta, and its data as a list whether the server sends
 * one product or an array of them.
 */
class ProductDataDeserializer : JsonDeserializer<Product> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Product {
        val product = Product()
        val root = json.asJsonObject
        // With no meta key, meta keeps the value that Product() gave it.
        root.get("meta")?.let { product.meta = context.deserialize(it, MetaData::class.java) }
        // A missing or JSON-null data leaves data as Product() set it, rather than making an empty
        // list.
        root.get("data")?.takeIf { !it.isJsonNull }?.let { data ->
            val list = ArrayList<ProductData>()
            // An object such as {"id":1} becomes a list of one; an array of two objects becomes a
            // list of two, in their order.
            if (data.isJsonArray) data.asJsonArray.forEach { list.add(context.deserialize(it, ProductData::class.java)) }
            else list.add(context.deserialize(data, ProductData::class.java))
            product.data = list
        }
        return product
    }

    companion object {
        /**
         * IDENTITY naming matches JSON keys to field names exactly; this parser does not register
         * the deserializer above.
         */
        @JvmStatic
        fun getGSONParser(): Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
    }
}
