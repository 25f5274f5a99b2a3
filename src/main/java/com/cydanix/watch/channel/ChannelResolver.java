/*
 * Picks a channel string by checking whether two packages are installed.
 */
package com.cydanix.watch.channel;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.pkg.AppInstallChecker;

/**
 * <p>描述：渠道解析提供者</p>
 */
public class ChannelResolver {

    public static String resolveChannel() {
            ZiApp app = ZiApp.getInstance();
			boolean hasTaobao = AppInstallChecker.isAppInstalled(app, "com.taobao.taobao");
			boolean hasTmall = AppInstallChecker.isAppInstalled(app, "com.tmall.wireless");


            // If both or neither package is installed, the result is the first package's channel;
            // only the second package being installed gives its own.
            if(hasTaobao){
                return "taobao";
			}
            else if(hasTmall){
                return "tmall";
            }
            else{
                return "taobao";
            }


    }
}
