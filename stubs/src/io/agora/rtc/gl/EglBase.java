// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): the GL context a capturer shares with its views.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
