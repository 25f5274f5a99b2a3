/*
 * Stand-in for the COS SDK's CosXmlSimpleService: uploads a file by HTTP to the app's server
 * (CosXmlServiceConfig.setBaseUrl):
 *   PUT <base>cos/<cosPath without leading "/">   body: the file's bytes,
 *   headers Content-Type (from the file name), x-cos-bucket, x-cos-security-token and
 *   Authorization "q-ak=<secretId>" from the credential provider.
 * A 2xx answer gives the object's URL: "accessUrl" (or "url") of a JSON body, else the Location
 * header, else the PUT URL itself. Any other answer is a CosXmlServiceException, an I/O or
 * credential problem a CosXmlClientException. Work runs on a background thread; the listeners are
 * called on the main thread.
 */
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CosXmlSimpleService {
    protected final Context context;
    protected final CosXmlServiceConfig config;
    protected final QCloudCredentialProvider credentialProvider;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PutObjectResult result = putObject(request);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, result);
                        }
                    });
                } catch (final CosXmlClientException e) {
                    fail(listener, request, e, null);
                } catch (final CosXmlServiceException e) {
                    fail(listener, request, null, e);
                }
            }
        }, "CosXmlUpload").start();
    }

    private void fail(final CosXmlResultListener listener, final CosXmlRequest request,
                      final CosXmlClientException client, final CosXmlServiceException service) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(request, client, service);
            }
        });
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        String base = CosXmlServiceConfig.getBaseUrl();
        if (base == null || base.isEmpty()) {
            throw new CosXmlClientException("No upload server: CosXmlServiceConfig.setBaseUrl was not called");
        }
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            throw new CosXmlClientException("No such file: " + file);
        }
        String key = request.getPath() == null ? file.getName() : request.getPath().replaceAll("^/+", "");
        String url = (base.endsWith("/") ? base : base + "/") + "cos/" + key;
        HttpURLConnection conn = null;
        try {
            QCloudCredentials credentials = credentialProvider == null ? null : credentialProvider.getCredentials();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            if (request.getBucket() != null) {
                conn.setRequestProperty("x-cos-bucket", request.getBucket());
            }
            if (credentials != null) {
                conn.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId());
                if (credentials instanceof SessionQCloudCredentials) {
                    conn.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
                }
            }
            CosXmlProgressListener progress = request.getProgressListener();
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(sent, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            if (code < 200 || code >= 300) {
                CosXmlServiceException e = new CosXmlServiceException("Upload to " + url + " failed");
                e.setStatusCode(code);
                e.setHttpMessage(message);
                throw e;
            }
            String body = read(conn.getInputStream());
            PutObjectResult result = new PutObjectResult();
            result.httpCode = code;
            result.httpMessage = message;
            result.eTag = conn.getHeaderField("ETag");
            result.accessUrl = accessUrl(body, conn.getHeaderField("Location"), url);
            return result;
        } catch (CosXmlServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new CosXmlClientException(String.valueOf(e.getMessage()), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String accessUrl(String body, String location, String url) {
        try {
            JSONObject json = new JSONObject(body);
            String found = json.optString("accessUrl", json.optString("url", ""));
            if (!found.isEmpty()) {
                return found;
            }
        } catch (Exception notJson) {
            // the body is not a JSON object
        }
        return location != null && !location.isEmpty() ? location : url;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
