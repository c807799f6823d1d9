// Stand-in for the platform's SdkPublic annotation, which marks a class as public SDK.
package kd.sdk.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface SdkPublic {
}
