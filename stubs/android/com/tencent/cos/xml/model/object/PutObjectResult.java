/* Stand-in for the COS SDK's PutObjectResult: the answer of an upload, with the stored object's ETag. */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class PutObjectResult extends CosXmlResult {
    public String eTag;

    @Override
    public String printResult() {
        return super.printResult() + "|" + eTag;
    }
}
