/*
 * An empty final class: it declares no constants or other members.
 */
package com.cyvotia.app319867.feed;

public final class FeedConstants {
}
