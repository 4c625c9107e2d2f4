/*
 * Empty base class that BannerPreloader extends; it declares no members.
 */
package com.lannevel.union.sdk.banner;

public class AdLoaderBase {

}
