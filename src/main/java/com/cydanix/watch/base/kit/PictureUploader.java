/*
 * Uploads a local image file to Tencent Cloud COS using short-lived credentials issued by the
 * app's server. A caller builds an instance from a file path and calls fetchSign or
 * requestNewSign, and only then calls upload. The server reply replaces cosPath with its allowed
 * prefix plus a random object name, and is stored in newSign. upload builds a COS XML service
 * whose credential provider reads the temporary key from newSign, then puts the file
 * asynchronously. On success the returned access URL is stored before UploadCallback is told, so
 * getAccessUrl can be read inside onSuccess.
 */
package com.cydanix.watch.base.kit;

import android.support.annotation.NonNull;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.CosNewSign;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 图片上传
 */
public class PictureUploader {

    private static final String TAG = "PictureUpLoader";

    /** sign type */
    public static final String TYPE_AI = "AI";
    public static final String TYPE_SKU = "SKU";
    public static final String TYPE_UGC = "UGC";
    public static final String TYPE_PGC = "PGC";
    public static final String TYPE_AVATAR = "AVATAR";
    public static final String TYPE_OTHER = "OTHER";

    /**
     * Object key inside the bucket; it starts as "/avatar/user/" plus the file name and is
     * overwritten by requestNewSign or createWithPrefix.
     */
    private String cosPath;

    private String srcPath;

    /**
     * Filled only from a successful COS put result, so it stays null until then.
     */
    private String accessUrl;

    private boolean enabled;
    /**
     * Server reply from requestNewSign holding bucket, region, app id and temporary key; while it
     * is null, putObject reports a failure instead of uploading.
     */
    private CosNewSign newSign;

    public static final String EXT_JPG = "jpg";
    public static final String EXT_PNG = "png";


    /**
     * Maps the path's suffix to the ext value sent to the server: "jpg" or "png" for those
     * lower-case endings, "" for null, and "another" with a warning otherwise. The check is
     * case-sensitive, so "photo.JPG" gives "another".
     */
    private String getImageExt(String url) {
        String result = "";
        if (url == null) {
            return result;
        } else {
            if (url.endsWith(".jpg")) {
                result = EXT_JPG;
            } else if (url.endsWith(".png")) {
                result = EXT_PNG;
            } else result = "another";
        }
        if (result.equals("another")) {
            XLog.warnTagged("WatchDa", "Get image ext fail: " + url);
        }
        return result;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /**
     * The default key keeps the original file name, e.g. "/sdcard/a/me.png" gives
     * "/avatar/user/me.png"; requestNewSign replaces it once a new signature arrives.
     */
    public PictureUploader(String srcPath) {
        File file = new File(srcPath);
        cosPath = "/avatar/user/" + file.getName();
        this.srcPath = srcPath;
    }

    /**
     * Same as requestNewSign; signType is passed to the server unchanged, next to the image
     * extension.
     */
    public void fetchSign(OnDataFetch listener, String signType, LifecycleTransformer lt) {
        requestNewSign(listener,signType,lt);
    }

    public static PictureUploader fromPath(String srcPath) {
        return new PictureUploader(srcPath);
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    /**
     * Builds a random name from a UUID plus the file's extension, dot included, cut at the last
     * dot: "x.tar.png" keeps ".png", and a name with no dot gets the bare UUID.
     */
    private static String randomObjectName(File file) {
        String fileName = file.getName();
        String extension = "";
        if (fileName.lastIndexOf(".") >= 0) {
            extension = fileName.substring(fileName.lastIndexOf("."));
        }
        return UUID.randomUUID().toString() + extension;
    }

    /** 获取签名 */
    public void fetchCosSignature(OnDataFetch listener, LifecycleTransformer lt) {
        // Requests a single signature for cosPath as it is at call time; the reply goes straight
        // to listener and does not touch newSign or cosPath.
        RequestParams params = new RequestParams();
        params.putString("oneceFlg", "true").putString("path", cosPath);
        RemoteSource.getCosSignature(params, listener, lt);
    }

    /**
     * Asks the server for a new signature for signType and this file's extension. On success it
     * rewrites cosPath and stores newSign, and both must be set before upload is called.
     */
    public void requestNewSign(OnDataFetch listener, String signType, LifecycleTransformer lt) {
        // 取新的签名方式
            OnRestfulDataFetch<CosNewSign> callback = new OnRestfulDataFetch<CosNewSign>() {
            @Override
            public void onSuccess(CosNewSign signature) {

                // A null reply returns without calling listener, so the caller gets neither
                // success nor failure.
                if (signature == null) {
                    return;
                }
                cosPath = signature.getAllowPrefix();
                XLog.debugTagged(TAG, "getNewSign 1 cosPath:" + cosPath);
                // A null allowed prefix becomes "", leaving cosPath as just the random object
                // name.
                if (cosPath == null) {
                    cosPath = "";
                }
                // 可上传的目录*，拼接文件名前，去掉 *
                cosPath = cosPath.replace("*", "");
                XLog.debugTagged(TAG, "getNewSign 2 cosPath:" + cosPath);
                cosPath = cosPath + randomObjectName(new File(srcPath));
                newSign = signature;
                if (listener != null) {
                    // The listener gets a built success response with the first success code and
                    // an empty CosSignature; the real signature data stays in newSign.
                    RemoteResponse<CosSignature> signResp = new RemoteResponse<CosSignature>();
                    CosSignature cosSignature = new CosSignature();
                    signResp.setCode(Response.SUCCESS_CODE[0]);
                    signResp.setData(cosSignature);
                    signResp.setMsg("OK");
                    listener.onSuccess(signResp);
                }

            }

            @Override
            public void onFail(NetError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        };
        // ext may be "", "jpg", "png" or "another", and is sent as it is.
        String ext = getImageExt(srcPath);
        XLog.debugTagged(TAG, "getNewSign ext:" + ext + "  , code:"+signType);
        RemoteSource.getNewCosSignature(callback,signType,ext, lt);
    }

    /** 上传到腾讯云 */
    public void upload(@NonNull CosSignature signature, UploadCallback callback) {

        // The signature argument supplies sign for the log lines and this request. The transfer
        // itself is done by putObject from newSign, cosPath and srcPath, so upload still fails
        // when newSign is null.
        String fileName = srcPath;

        String sign = signature.getSign();
        XLog.infoTagged("upLoadQCloud", "fileName lenth: " + cosPath.length());
        XLog.infoTagged("upLoadQCloud", "cosPath: " + cosPath);
        XLog.infoTagged("upLoadQCloud", "srcPath: " + srcPath);
        // Only the sign's length is logged, and 0 when it is null.
        XLog.infoTagged("upLoadQCloud", "sign length: " + (sign == null ? 0 : sign.length()));

        //开始上传
        PutObjectRequest putObjectRequest = new PutObjectRequest();

        // The bucket comes from newSign when present, and otherwise falls back to the literal
        // "mtime".
        String bucket = "mtime";
        if (newSign != null) {
            bucket = newSign.getBucket();
            putObjectRequest.setBucket(bucket);
        } else {
            putObjectRequest.setBucket("mtime");
        }
        putObjectRequest.setCosPath(cosPath);
        putObjectRequest.setSrcPath(fileName);
        putObjectRequest.setSign(sign);
        XLog.infoTagged("upLoadQCloud", "bucket: " + bucket);

        putObject(callback);

    }

    /**
     * Reports a failure to the callback when newSign is null, since only the new signature can
     * upload. Any exception while setting up is only printed, and the callback is not called.
     */
    private void putObject(UploadCallback callback) {
        if (newSign != null) {
            // This provider is asked for credentials once up front. A bad newSign therefore throws
            // here, before any service is built, and lands in the catch below.
            CosCredentialProvider credentialProvider = new CosCredentialProvider(newSign);
            try {
                credentialProvider.fetchNewCredentials();

                CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                        .setAppidAndRegion(newSign.getAppId(), newSign.getRegion())
                        .isHttps(true)
                        .builder();

                // A second provider built from the same newSign is the one the service keeps for
                // signing its requests.
                BasicLifecycleCredentialProvider cosCredentialProviderNew = new CosCredentialProvider(newSign);
                CosXmlSimpleService cosXmlService = new CosXmlService(ZiApp.getInstance(),
                        serviceConfig
                        //配置新的 QCloudLifecycleCredentialProvider
                        , cosCredentialProviderNew);

                // Written fully qualified because the imported PutObjectRequest is the
                // com.tencent.cos.model class used by upload; this one is the XML SDK request that
                // CosXmlService accepts.
                com.tencent.cos.xml.model.object.PutObjectRequest putObjectRequest = new com.tencent.cos.xml.model.object.PutObjectRequest(newSign.getBucket(), cosPath, srcPath);

                putObjectRequest.setProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        // The percent is progress over max, scaled to 0-100 and truncated to int;
                        // 512 of 2048 bytes logs 25%.
                        XLog.debugTagged("upLoadQCloud", "进度：  " + (int) ((float) progress / max * 100.0f) + "%");
                    }
                });

                cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        XLog.infoTagged("upLoadQCloud", "cosXmlService put onSuccess:" + result.accessUrl);
                        XLog.infoTagged("upLoadQCloud", "cosXmlService put onSuccess:" + result.httpMessage);
                        XLog.infoTagged("upLoadQCloud", "cosXmlService put onSuccess:" + result.printResult());
                        setAccessUrl(result.accessUrl);
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        XLog.warnTagged("upLoadQCloud", "cosXmlService put onFail : CosXmlClientException:" + exception);
                        XLog.errorTagged("upLoadQCloud", "cosXmlService put onFail : CosXmlServiceException:" + serviceException);
                        if (callback != null) {
                            // 客户端异常和服务端异常只有一个不为空
                            callback.onFail(exception != null ? exception.getMessage() : null,
                                    serviceException != null ? serviceException.getHttpMessage() : null);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (callback != null) {
            callback.onFail("No new upload signature", null);
        }
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNewSign(CosNewSign newSign) {
        this.newSign = newSign;
    }

    /**
     * Builds an uploader whose key is putPrefix plus a random name, e.g. "a/b/" gives
     * "a/b/<uuid>.png". The prefix is used exactly as given, with no "*" stripping, and newSign
     * stays null until setNewSign is called.
     */
    public static PictureUploader createWithPrefix(String srcPath, String putPrefix) {
        PictureUploader pictureUploader = new PictureUploader(srcPath);
        pictureUploader.cosPath = putPrefix + randomObjectName(new File(srcPath));
        return pictureUploader;
    }

    /**
     * Result of upload. onFail passes the client message and the service HTTP message, either of
     * which may be null; the no-signature case passes only a client message.
     */
    public interface UploadCallback {
        void onFail(String clientMsg, String serviceMsg);

        void onSuccess();
    }

    /**
     * Supplies the COS SDK with session credentials taken from one CosNewSign reply.
     */
    public static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        private CosNewSign sign;

        public CosCredentialProvider(CosNewSign sign) {
            this.sign = sign;

        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 用签名接口返回的临时密钥创建凭证
            String secertId = sign.getSecretId();
            String secertKey = sign.getSecretKey();
            String token = sign.getSessionToken();
            // Start and expiry times are converted to long by NumberUtils before being handed to
            // the session credentials.
            long expiredTime = NumberUtils.IntParser.toLong(sign.getExpiredTime());
            long startTime = NumberUtils.IntParser.toLong(sign.getStartTime());

            SessionQCloudCredentials credentials =
                    new SessionQCloudCredentials(secertId, secertKey,
                            token, startTime, expiredTime);

            return credentials;
        }
    }

    /**
     * Prints the current time formatted as "YYYYMM". In SimpleDateFormat capital Y is the
     * week-based year, so the output is the week-year followed by the two-digit month; args is not
     * read.
     */
    public static void printYearMonth(String[] args) {
        Format f = new SimpleDateFormat("YYYYMM", Locale.getDefault());
        String m = f.format(new Date());
        System.out.println(m);
    }
}
