package com.cydanix.watch.channel;

/**
 * <p>描述：渠道配置</p>
 */
public class ChannelConfig {
}
