// Stand-in for the Playhaven ad service: the content that a request shows.
package com.playhaven.src.publishersdk.content;

public class PHContent {
}
