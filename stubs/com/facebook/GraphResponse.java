// Stand-in for the Facebook SDK: the response of a Graph request, which the stand-in's callers do not read.
package com.facebook;

/**
 * Empty here, unlike the SDK's, which holds the JSON and any error.
 */
public class GraphResponse {
}
