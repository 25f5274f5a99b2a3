/* Stand-in for the COS SDK's CosXmlService: the full service; here it uploads like CosXmlSimpleService. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService extends CosXmlSimpleService {
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        super(context, config, credentialProvider);
    }
}
