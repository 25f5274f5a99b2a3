package com.cydanix.watch.channel;

/**
 * <p>描述：渠道策略配置</p>
 */
public class ChannelPolicy {
}
