/*
 * Sends one crash report in the background as a form POST to the URL held by its
 * ErrorReportHandler; the handler starts it and waits for it.
 */
package com.ixtarix.NaturalSoccer;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class ErrorReportTask extends AsyncTask<String, Void, String> {
	private ErrorReportHandler handler;

	
	ErrorReportTask(ErrorReportHandler handler) {
		this.handler = handler;
	}
	
	@Override
	protected final String doInBackground(String... s) {
		return sendErrorReport(s);
	}

    /**
     * Only s[0] is sent, as field msg, URL-encoded in UTF-8; the response is not read, an
     * IOException is only printed, and the result is always null.
     */
    private String sendErrorReport(String... s) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(handler.reportUrl);
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("msg", s[0]));
 
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
            httpClient.execute(httpPost);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
