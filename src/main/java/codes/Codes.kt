package codes

/**
 * The account type that an SAP account-type code stands for: "01" is a residential (person's)
 * account, type 1; every other code is a business account, type 2.
 */
class Codes {
    companion object {
        /**
         * Trimmed and compared ignoring case, so " 01" gives 1, while null, "" and "1" give 2.
         */
        @JvmStatic
        fun toAccountType(code: String?): Int = if ("01".equals(code?.trim(), ignoreCase = true)) 1 else 2
    }
}
