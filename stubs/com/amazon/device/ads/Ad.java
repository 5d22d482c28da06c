// Stand-in for Amazon Mobile Ads' ad type (com.amazon.device.ads.Ad).
package com.amazon.device.ads;

public interface Ad {
}
