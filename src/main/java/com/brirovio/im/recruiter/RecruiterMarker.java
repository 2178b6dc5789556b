/*
 * Empty final class with no members in the recruiter package.
 */
package com.brirovio.im.recruiter;

public final class RecruiterMarker {
}
