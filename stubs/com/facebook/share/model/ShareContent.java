// Stand-in for the Facebook SDK: what a share dialog shows.
package com.facebook.share.model;

/**
 * Has no members here, unlike the SDK's, which holds a content URL and hashtag.
 */
public abstract class ShareContent {
}
