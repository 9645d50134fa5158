/*
 * Captures the generic type List<Billing_detail_dataset> so Gson can deserialize a JSON array into
 * that element type.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.Billing.model.data.Billing_detail_dataset;

import java.util.List;

class HistoryHandler$2 extends TypeToken<List<Billing_detail_dataset>> {
    }
