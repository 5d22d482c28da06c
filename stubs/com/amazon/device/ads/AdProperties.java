// Stand-in for Amazon Mobile Ads' loaded-ad properties (com.amazon.device.ads.AdProperties); the code
// only passes it along.
package com.amazon.device.ads;

public final class AdProperties {
}
