/*
 * Turns a raw service response into a ServiceResult, choosing the form of the data by the response
 * key given to parse. Depending on the key, the data is a parsed JSONObject, the unchanged text,
 * the JSON re-serialized as a compact string, a JSONObject inside a JsonResponseWrapper, or the
 * tips list built by SavingTipsParser. Several helpers have identical bodies, so keys routed to
 * different helpers can still yield the same kind of data.
 */
package app.api.dispatch;

import jsonparse.JsonParser2;

import app.api.like.JsonResponseWrapper;

import org.json.JSONObject;

import app.parser.SavingTipsParser;
import app.service.response.ServiceResult;

public class ActionDispatcher extends JsonParser2 {

    private ServiceResult parseJsonResponse(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        try {
            result.setData(new JSONObject(jsonResponse));
        } catch (Exception e) {
            // Return the ServiceResult without data when parsing fails
        }

        return result;
    }

    private ServiceResult parseJsonResponseLenient(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        try {
            result.setData(new JSONObject(jsonResponse));
        } catch (Exception e) {
            // Return the ServiceResult without data when parsing fails
        }

        return result;
    }

    private ServiceResult rawResponse(String responseText) {
        ServiceResult result = new ServiceResult();
        result.setData(responseText);
        return result;
    }

    /**
     * Parsing and then calling toString drops whitespace, so { "a" : 1 } is stored as {"a":1}.
     * Text that is not a JSON object leaves the data unset.
     */
    private ServiceResult normalizedJsonResponse(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        try {
            String normalizedContent = new JSONObject(jsonResponse).toString();
            result.setData(normalizedContent);
        } catch (Exception e) {
            // Return the ServiceResult without data when parsing fails
        }

        return result;
    }

    private ServiceResult rawResponseText(String responseText) {
        ServiceResult result = new ServiceResult();
        result.setData(responseText);
        return result;
    }

    /**
     * The JSONObject is wrapped before it is stored. If parsing fails, nothing is wrapped and the
     * data stays unset.
     */
    private ServiceResult wrappedJsonResponse(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            result.setData(new JsonResponseWrapper(jsonObject));
        } catch (Exception e) {
            // Return the ServiceResult without data when parsing fails
        }

        return result;
    }

    private ServiceResult validationResponse(String validationText) {
        ServiceResult result = new ServiceResult();
        result.setData(validationText);
        return result;
    }

    private ServiceResult jsonObjectResponse(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        try {
            result.setData(new JSONObject(jsonResponse));
        } catch (Exception e) {
            // Return the ServiceResult without data when parsing fails
        }

        return result;
    }

    /**
     * Has no try block, so unlike the JSON helpers, any exception from the parser reaches the
     * caller of parse.
     */
    private ServiceResult energyEfficiencyResponse(String jsonResponse) {
        ServiceResult result = new ServiceResult();

        SavingTipsParser parser = new SavingTipsParser();
        parser.parseTips(jsonResponse, false);
        result.setData(parser.getTips());

        return result;
    }

    @Override
    public ServiceResult parse(String jsonResponse, String sucessResponseKey) {
        // This null check must come first, because a switch on a null String throws
        // NullPointerException. Null inputs and unknown keys both give null rather than an empty
        // result.
        if (sucessResponseKey == null || jsonResponse == null) {
            return null;
        }

        // Keys must match the case labels exactly, including case.
        switch (sucessResponseKey) {
            case "AddSavingTipsMob":
                return parseJsonResponseLenient(jsonResponse);

            case "LikeSavingTip":
                return wrappedJsonResponse(jsonResponse);

            case "GetMyYearlyGoal":
                return rawResponseText(jsonResponse);

            case "GetEnergyEfficiency":
                return energyEfficiencyResponse(jsonResponse);

            case "AddDeleteSavingTips":
                return parseJsonResponse(jsonResponse);

            case "ViewSavingTipMob":
                return jsonObjectResponse(jsonResponse);

            case "GetAllMastersMob":
                return rawResponse(jsonResponse);

            case "ValidateEligibilityMob":
                return validationResponse(jsonResponse);

            case "GetEfficiencyRank":
                return normalizedJsonResponse(jsonResponse);

            default:
                return null;
        }
    }
}
