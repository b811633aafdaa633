/*
 * Shared constants for units, meal and measurement types, history and label keys, page URLs and
 * request header values, plus a helper that reads the stored user id. All URL and header strings
 * are built once when the class loads.
 */
package com.zz.doctors.other;

import com.zz.doctors.app.AppApplication;
import com.zz.doctors.utils.CommonUtils;
import com.zz.doctors.utils.DeviceIdUtil;
import com.zz.doctors.utils.PhoneUtil;
import com.zz.doctors.utils.SharedPre;

public final class Constants {
    public static final String Unit_kg = "kg";
    public static final String Unit_mg_L = "mg/L";
    public static final String Unit_umol_L = "umol/L";
    public static final String Unit_mg_mmol = "mg/mmol";
    public static final String Unit_mmol = "mmol";
    public static final String Unit_mmol_L = "mmol/L";

    public static final int mealType_breakfast = 1;
    public static final int mealType_snacks = 2;
    public static final int mealType_lunch = 3;
    public static final int mealType_dinner =4;

    /**
     * An empty stored id gives 0. Otherwise the saved string is parsed, so "42" gives 42 and a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public static Integer getUserId() {
        return SharedPre.getString("userId", "").equals("") ?
                0 : Integer.parseInt(SharedPre.getString("userId", "0"));
    }

    public static final String allergy_history = "allergy_history";
    public static final String medical_history = "medical_history";
    public static final String family_history = "family_history";

    public static final String drug_lable = "drug_lable";
    public static final String illness_lable = "illness_lable";

    public static final String bgs_result_inducement = "bgs_result_inducement";
    public static final String bps_result_inducement = "bps_result_inducement";

    public static final String motion_type = "motion_type";
    public static final String measure_state = "measure_state";

    public static final int measuredType1 = 1;
    public static final int measuredType2 = 2;
    public static final int measuredType3 = 3;
    public static final int measuredType4 = 4;
    public static final int measuredType5 = 5;
    public static final int measuredType6 = 6;
    public static final int measuredType7 = 7;
    public static final int measuredType8 = 8;
    public static final String equipmentNo = "Android 666";
    public static final String equipmentName  = "Android";
    public static final int eventMode = 0;
    public static final int eventAppId = 0;

    /**
     * These page addresses join the host from AppConfig.getHostUrl() with a static path once at
     * class load, so a later host change is not picked up.
     */
    public static final String HDTx_patient_user_protocol = AppConfig.getHostUrl()+"static/3HDTx-doctor-user-protocol.html";
    public static final String HDTx_patient_privacy_policy = AppConfig.getHostUrl()+"static/3HDTx-doctor-privacy-policy.html";
    public static final String HDTx_patient_about_app = AppConfig.getHostUrl()+"static/3HDTx-doctor-about.html";

    /**
     * Fixed JSON that KtTokenHeaderInterceptor sends as the X-ZZ-APP-INFO header whenever a token
     * is stored.
     */
    public static final String X_ZZ_APP_INFO = "{\"zz_app_id\":\"130001\", \"zz_app_name\":\"android_co_management_patient\", \"zz_app_version\":\"1.1.2\"}";

    /**
     * The device id, brand, model and IP are read once at class load, so AppApplication's context
     * must be available by then; later IP changes are not reflected.
     */
    public static final String X_User_Agent =  "{\"did\": \"" + DeviceIdUtil.getDeviceId(AppApplication.getContext()) + "\"," +
            "\"c\": \"" + CommonUtils.getPhoneBrand() + "\"," +
            "\"model\": \"" + CommonUtils.getPhoneModel() + "\"," +
            "\"ip\": \"" + PhoneUtil.getIpAddress(AppApplication.getContext()) + "\"}";
    public static final String BASE_UPLOAD_IMG_URI = "api/aliyun/oss/uploadFile";
}
