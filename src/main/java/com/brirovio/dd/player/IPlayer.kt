/*
 * Declares an empty marker interface for players, so implementers need no members.
 */
package com.brirovio.dd.player

interface IPlayer
