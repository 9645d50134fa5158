/*
 * Captures the generic type List<Connectme_topiclist_dataset> so Gson can deserialize a JSON array
 * into that element type.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Connectme_topiclist_dataset;

import java.util.List;

class ConnectMeHandler$1 extends TypeToken<List<Connectme_topiclist_dataset>> {
    }
