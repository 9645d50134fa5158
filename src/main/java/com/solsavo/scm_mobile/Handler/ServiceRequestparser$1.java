/*
 * Captures the generic type List<Service_reason_detail_dataset> so Gson can deserialize a JSON
 * array into that element type.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Service_reason_detail_dataset;

import java.util.List;

class ServiceRequestparser$1 extends TypeToken<List<Service_reason_detail_dataset>> {
    }
