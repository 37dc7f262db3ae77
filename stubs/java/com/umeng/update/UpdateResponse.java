/*
 * Stand-in for the Umeng update SDK's answer.
 */
package com.umeng.update;

/**
 * Empty here; the real answer carries the new version and its notes.
 */
public class UpdateResponse {
}
