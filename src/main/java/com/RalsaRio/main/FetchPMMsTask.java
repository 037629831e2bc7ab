/*
 * Fetches one page of the PMM inbox off the UI thread and merges it into PMMList's static pmmItems
 * and pmmData lists, skipping titles already held. The loading flag is set before the request and
 * cleared after the result is handled, so overlapping fetches are refused.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.PMMItem;
import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchPMMsTask extends AsyncTask {
	final PMMList list;

	FetchPMMsTask(PMMList pmmList) {
		this.list = pmmList;
	}

	protected String fetchPMMs(String[] params) {
		String response = null;
		// Fetches only when no fetch is running and either fewer titles are held than the last
		// reported total in offset or no total is known yet; e.g. 30 held of 45 fetches, while 45
		// of 45 returns null.
		if ((!this.list.loading)
				&& ((PMMList.pmmData.size() < PMMList.offset
						.intValue()) || (PMMList.offset.intValue() <= 0))) {
			String page = params[0];
			try {
				this.list.loading = true;
				response = this.list.fetchPmmPage(page);
			} catch (Exception e) {
				this.list.loading = false;
			}
		}
		return response;
	}

	protected void handleFetchResult(String response) {
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				String status = json.getString("sts");
				AppLog.logVerbose("PMMListDownloader:onPOstExecute:status", status);
				if (status.trim().equals("OK")) {
					PMMList.offset = Integer.valueOf(json.getString("num"));
					JSONArray items = json.getJSONArray("list");
					Integer count = Integer.valueOf(items.length());
					// At most 50 entries are taken from one reply, however long the list is.
					for (Integer i = Integer.valueOf(0); (i.intValue() < count.intValue()) && (i.intValue() < 50); i = Integer.valueOf(1 + i.intValue())) {
						JSONObject item = items.getJSONObject(i.intValue());
						PMMItem pmmItem = this.list.parseItem(item);
						if (!PMMList.pmmData.contains(pmmItem.title)) {
							PMMList.pmmItems.add(pmmItem);
							PMMList.pmmData.add(pmmItem.title);
						}
					}
					this.list.titleView.setText("PMM Inbox: "
							+ String.valueOf(PMMList.offset));
					this.list.adapter.notifyDataSetChanged();
				}
			}
			this.list.fetchingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			AppLog.logVerbose("fetching friendlist", e.toString());
			this.list.fetchingLayout.setVisibility(View.GONE);
		}
		this.list.loading = false;
	}

	protected Object doInBackground(Object[] params) {
		return fetchPMMs(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	protected void onPostExecute(Object result) {
		handleFetchResult((String) result);
	}
}
