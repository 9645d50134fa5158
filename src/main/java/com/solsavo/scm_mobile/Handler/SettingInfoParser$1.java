/*
 * Captures the generic type List<Setting_Laguage_Dataset> so Gson can deserialize a JSON array
 * into that element type.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;

import java.util.List;

class SettingInfoParser$1 extends TypeToken<List<Setting_Laguage_Dataset>> {
    }
