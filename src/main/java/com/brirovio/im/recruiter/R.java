package com.brirovio.im.recruiter;

public final class R {
    private R() {}
}
