/*
 * Captures the generic type List<Outage_Type_Dataset> so Gson can deserialize a JSON array into
 * that element type.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Outage_Type_Dataset;

import java.util.List;

class ConnectMeHandler$2 extends TypeToken<List<Outage_Type_Dataset>> {
    }
