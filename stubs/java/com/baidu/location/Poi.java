// Stand-in for the Baidu location service (not served by any registry), written from the app's
// calls: a point of interest near a fix. The stand-in has no POI data, so none is ever made.
package com.baidu.location;

public class Poi {
}
