package app.rsp.strings

/** What [StringsCache.show] lists: with the flag set, each string's key is shown beside it. */
class StringsRequest private constructor(val withKeys: Boolean) {

    class Builder {
        private var flag = false

        fun setFlag(flag: Boolean): Builder {
            this.flag = flag
            return this
        }

        /**
         * Without setFlag, only values are listed, since flag starts false.
         */
        fun build(): StringsRequest = StringsRequest(flag)
    }
}
