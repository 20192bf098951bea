/*
 * Runs login-time work for the QCheck module. It checks the geofence and returns a
 * GeoFenceConstants code, turns those codes into user messages, and sets up the application. Setup
 * fetches PULSE_SETUP system codes, hands them to MobileAttribute, and caches template lookups in
 * GlobalData. doApplicationSetup makes a blocking network call, so it has to run off the main
 * thread. Only doApplicationSetup uses the constructor's context; the check methods take their
 * own.
 */
package com.valmeza.android.qcheck.taskworker;

import com.valmeza.android.account.managers.urls.Urls;
import app.data.prefs.GlobalData;
import app.logging.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qcheck.R;
import com.valmeza.android.qcheck.geofence.GeoFenceConstants;
import com.valmeza.android.qcheck.geofence.GeoFenceUtils;
import com.valmeza.android.qcheck.model.PriorityDataCode;
import com.valmeza.android.qcheck.network.QChkNetworkAdapter;
import com.valmeza.android.qcheck.services.QChkService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class QChkLoginManager {
    private static final String STATUS_SUCCESS = "Success";
    private static final String TAG = "QChkLoginManager";
    private Context context;

    public QChkLoginManager(Context context) {
        this.context = context;
    }

    /**
     * When the geofence attribute is off, returns FENCE_NOT_ENABLE without any location work.
     * Otherwise it returns whatever GeoFenceUtils computes for the unit.
     */
    public int checkGeoFenceStatus(Context context, String domainId, boolean showToast) {
        if (MobileAttribute.getInstance().isGeoFenceEnable()) {
            Logger.INSTANCE.writeToFile("Checking Geo Fence attributes");
            return GeoFenceUtils.INSTANCE.getUnitGeoFence(context, domainId, showToast, TAG);
        } else {
            return GeoFenceConstants.FENCE_NOT_ENABLE;
        }

    }

    /**
     * GPS off and missing fence data map to localized strings, and success maps to "Success".
     * FENCE_ERROR, NOT_IN_FENCE, FENCE_NOT_ENABLE and any unknown code all give an empty string.
     */
    public String checkGeoFenceStatus(Context context, int status) {
        String message = "";
        switch (status) {
            case GeoFenceConstants.GPS_NOT_ENABLED:
                message = context.getString(R.string.LS_NOT_AVAILABLE);
                break;
            case GeoFenceConstants.GPS_DATA_NOT_AVAILABLE:
                message = context.getString(R.string.ART_LAT_LONG_RAD);
                break;
            case GeoFenceConstants.FENCE_ERROR:
                break;
            case GeoFenceConstants.FENCE_SUCCESS:
                message = STATUS_SUCCESS;
                break;

            default:
                break;
        }
        return message;
    }


    /**
     * Returns false when the body is null or empty, which is also what happens when an HTTP error
     * leaves the body null. Otherwise it returns true, even when the status is not OK or
     * CALENDAR_SETUP is absent; in that case it stores empty maps. Every exception is logged and
     * rethrown.
     */
    boolean doApplicationSetup() throws Exception {
        try {
            HashMap<String, String> templateIdTypeMap = new HashMap<>();
            HashMap<String, String> layoutCaptureTypeMap = new HashMap<>();
            QChkService service = QChkNetworkAdapter.INSTANCE.createService(context, new UrlUtils
                    (context).getUrl(Urls.QCHECK), QChkService.class);

            StringBuffer attrType = new StringBuffer();
            attrType.append(PriorityDataCode.PULSE_SETUP);
            Call<String> systemCodesResponse = service.getSystemCodes(RSPSession.getInstance()
                    .getDomainId(), RSPSession.getInstance().getUserId(), RSPSession.getInstance()
                    .getUserId(), RSPSession.getInstance().getAuthToken(), attrType.toString(),
                    RSPSession.getInstance().getLangCode());
            Response<String> response = systemCodesResponse.execute();
            String systemCodesResponseString = response.body();

            if (TextUtils.isEmpty(systemCodesResponseString)) {
                return false;
            }

            JSONObject jsonObject = new JSONObject(systemCodesResponseString);

            // Runs before the status check, so MobileAttribute receives the body even when the
            // status is not OK.
            MobileAttribute.getInstance().configureApplication(systemCodesResponseString, attrType
                    .toString());

            // The status comparison ignores case. A missing "status" or "response" key throws
            // JSONException, which is rethrown.
            if (("OK").equalsIgnoreCase(jsonObject.getString("status")) && jsonObject.getJSONObject("response").has("CALENDAR_SETUP")) {

                JSONArray templateSetupArray = jsonObject.getJSONObject("response").getJSONArray("CALENDAR_SETUP");
                if (templateSetupArray != null) {

                    // Only the first CALENDAR_SETUP element is read. Its "value" is a JSON array
                    // stored as a string. For example,
                    // [{"SOURCE_ID":"T1","ONCLICK":"open","DEFAULT":"{\"LAYOUT\":\"grid\"}"}]
                    // gives T1→open in templateIdTypeMap and T1→grid in layoutCaptureTypeMap.
                    JSONObject jsonArrayObject = templateSetupArray.optJSONObject(0);
                    if (jsonArrayObject != null && !jsonArrayObject.optString(PriorityDataCode.PULSE_SETUP_VALUE).isEmpty()) {
                        JSONArray templateSetupList = new JSONArray(jsonArrayObject.optString(PriorityDataCode.PULSE_SETUP_VALUE, "[]"));
                        for (int index = 0; index < templateSetupList.length(); index++) {
                            JSONObject templateSetupObject = templateSetupList.getJSONObject(index);
                            // A missing SOURCE_ID becomes the key "", and a repeated id overwrites
                            // the earlier entry.
                            String templateId = templateSetupObject.optString("SOURCE_ID");
                            templateIdTypeMap.put(templateId, templateSetupObject.optString
                                    ("ONCLICK"));

                            if (templateSetupObject.has("DEFAULT")) {
                                JSONObject captureTypeObject = new JSONObject(templateSetupObject.optString("DEFAULT"));
                                String captureType = captureTypeObject.optString("LAYOUT");
                                layoutCaptureTypeMap.put(templateId, captureType);
                            }
                        }
                    }

                }
            }


            // Both maps are stored even when they are empty, which replaces whatever a previous
            // setup cached under these keys.
            GlobalData.getInstance().putObject("120", templateIdTypeMap);
            GlobalData.getInstance().putObject("42", layoutCaptureTypeMap);
            return true;
        } catch (Exception e) {
            Logger.INSTANCE.logException(TAG, e);
            throw e;

        }
    }
}
