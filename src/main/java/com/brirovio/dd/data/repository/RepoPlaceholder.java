/*
 * Empty final class with no members or behaviour.
 */
package com.brirovio.dd.data.repository;

final public class RepoPlaceholder {
}
