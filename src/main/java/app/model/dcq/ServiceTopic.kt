/*
 * ServiceTopic carries one service topic's fields. Its companion object offers three static
 * lookups: topic id to short code, short code to display category name (Notification's constructor
 * uses this one), and topic id plus language to a form URL. The URL lookup picks a residential,
 * business or other table from the stored setting code. Unknown input yields "", except in
 * getCategoryName, which returns an unknown code unchanged.
 */
package app.model.dcq

import app.service.response.ServiceResult
import com.solsavo.scm_mobile.utilities.SCMUtils

class ServiceTopic : ServiceResult() {
    var visible = false
    var topicId: String = ""
    var topicName: String = ""
    var description: String = ""
    var summary: String = ""
    var title: String = ""
    var category: String = ""

    companion object {

        /**
         * A null or unlisted id returns "". Both "196" and "204" map to "NCR", so a code cannot be
         * traced back to a single id. For example, "182" gives "TR", which getCategoryName then
         * shows as "Technical".
         */
        fun getShortCode(topicId: String?): String {
            return if (topicId != null) when (topicId) {
                "1" -> "BR"
                "2" -> "PR"
                "157" -> "CFAR"
                "162" -> "FCSR"
                "164" -> "CFIR"
                "168" -> "LOWT"
                "169" -> "MISC"
                "170" -> "DINF"
                "172" -> "BILP"
                "182" -> "TR"
                "196" -> "NCR"
                "198" -> "EGP"
                "199" -> "EKP"
                "200" -> "AAG"
                "201" -> "AUG"
                "202" -> "TD"
                "204" -> "NCR"
                else -> ""
            } else ""
        }

        /**
         * The setting code picks a table: 1 uses the residential URLs, 2, 3 and 5 the business
         * URLs, 4 the other branch, and any other value returns "".
         */
        fun getFormUrl(topicId: String, languageCode: String): String {
            return when (SCMUtils.getStoredSettingCode()) {
                1 -> getResidentialFormUrl(topicId, languageCode)
                5, 2, 3 -> getBusinessFormUrl(topicId, languageCode)
                4 -> getOtherFormUrl(topicId, languageCode)
                else -> ""
            }
        }

        /**
         * Returns "" for every input, so setting code 4 never offers a form.
         */
        private fun getOtherFormUrl(topicId: String, languageCode: String): String {
            return ""
        }


        /**
         * Only exact "EN" or "FR" are recognised, and both accept just "197" and "203". The
         * language code is inserted into the file name, so "197" with "FR" ends in
         * "_Business_FR.pdf"; any other language or topic gives "".
         */
        private fun getBusinessFormUrl(topicId: String, languageCode: String): String {
            if (languageCode == "EN") {
                return when (topicId) {
                    "197" -> "https://forms.utility.example/portal/Attachments/service/Annexure-1_Name_Change_Form_Business_${languageCode}.pdf"
                    "203" -> "https://forms.utility.example/portal/Attachments/service/Annexure-5_Termination_Refund_Form_for_PNG_Domestic_Customers_Business_${languageCode}.pdf"
                    else -> ""
                }
            } else if (languageCode == "FR") {
                return when (topicId) {
                    "197" -> "https://forms.utility.example/portal/Attachments/service/Annexure-1_Name_Change_Form_Business_${languageCode}.pdf"
                    "203" -> "https://forms.utility.example/portal/Attachments/service/Annexure-5_Termination_Refund_Form_for_PNG_Domestic_Customers_Business_${languageCode}.pdf"
                    else -> ""
                }
            }
            return ""
        }

        /**
         * Under "EN", topics "198" and "199" deliberately give "", while "FR" gives URLs for them.
         * Topics "197", "202" and "203" resolve in both languages.
         */
        private fun getResidentialFormUrl(topicId: String, languageCode: String): String {
            if (languageCode == "EN") {
                return when (topicId) {
                    "199" -> ""
                    "198" -> ""
                    "202" -> "https://forms.utility.example/portal/Attachments/service/Annexure-6_Application_Form_for_TD_Renewal_of_TD_RC_Residential_${languageCode}.pdf"
                    "203" -> "https://forms.utility.example/portal/Attachments/service/Annexure-5_Termination_Refund_Form_for_PNG_Domestic_Customers_Residential_${languageCode}.pdf"
                    "197" -> "https://forms.utility.example/portal/Attachments/service/Annexure-1_Name_Change_Form_Residential_${languageCode}.pdf"
                    else -> ""
                }
            } else if (languageCode == "FR") {
                return when (topicId) {
                    "199" -> "https://forms.utility.example/portal/Attachments/service/Annexure-3_Application_Form_for_Additional_Points_EKP_Residential_${languageCode}.pdf"
                    "198" -> "https://forms.utility.example/portal/Attachments/service/Annexure-3_Application_Form_for_Additional_Points_EGP_Residential_${languageCode}.pdf"
                    "202" -> "https://forms.utility.example/portal/Attachments/service/Annexure-6_Application_Form_for_TD_Renewal_of_TD_RC_Residential_${languageCode}.pdf"
                    "203" -> "https://forms.utility.example/portal/Attachments/service/Annexure-5_Termination_Refund_Form_for_PNG_Domestic_Customers_Residential_${languageCode}.pdf"
                    "197" -> "https://forms.utility.example/portal/Attachments/service/Annexure-1_Name_Change_Form_Residential_${languageCode}.pdf"
                    else -> ""
                }
            }
            return ""
        }

        /**
         * A null category returns "", and an unlisted code is returned unchanged. For example,
         * "TD" from getShortCode("202") has no entry, so it stays "TD".
         */
        fun getCategoryName(category: String?): String {
            return if (category != null) when (category) {
                "BR" -> "Billing"
                "PR" -> "Payment"
                "TR" -> "Technical"
                "AAG" -> "Alteration Above Ground"
                "AUG" -> "Alteration Under ground"
                "EGP" -> "Extra Gyeser Point"
                "EKP" -> "Extra Kitchen Point"
                "NCR" -> "New Connection"
                "BILP" -> "BILLING and PAYMENTS"
                "CFAR" -> "CNG FACILITY RELATED"
                "CFIR" -> "CNG FILLNG RELATED"
                "DINF" -> "DISPLAY OF INFORMATION"
                "FCSR" -> "STAFF RELATED"
                "LOWT" -> "LONG WAITING TIME"
                "MISC" -> "MISCELLENOUS"
                else -> category
            } else ""
        }
    }


}
