// Stand-in for Agora RTC 3.x (io.agora.rtc): served by Maven Central, but its native engine, camera and media
// server cannot run here; written from the calls of this app and of EaseCallKit 3.9.2 (same signatures).
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
