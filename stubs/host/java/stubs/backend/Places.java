// Stand-in for the app's HTTP backend: the places it knows, for place names and weather.
package stubs.backend;

/** A few real cities with their coordinates and a day's weather, looked up by the nearest. */
final class Places {

    final String province, city, district;
    final double longitude, latitude;
    final String textDay, codeDay, textNight, codeNight, high, low, windDirectionDegree, windScale;

    private Places(String province, String city, String district, double longitude, double latitude,
                   String textDay, String codeDay, String textNight, String codeNight,
                   String high, String low, String windDirectionDegree, String windScale) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
        this.textDay = textDay;
        this.codeDay = codeDay;
        this.textNight = textNight;
        this.codeNight = codeNight;
        this.high = high;
        this.low = low;
        this.windDirectionDegree = windDirectionDegree;
        this.windScale = windScale;
    }

    static final Places[] ALL = {
            new Places("北京市", "北京市", "东城区", 116.4164, 39.9288, "晴", "0", "多云", "4", "26", "14", "0", "3"),
            new Places("上海市", "上海市", "黄浦区", 121.4903, 31.2222, "多云", "4", "阴", "9", "24", "18", "135", "2"),
            new Places("广东省", "广州市", "越秀区", 113.2668, 23.1291, "小雨", "13", "小雨", "13", "29", "23", "180", "2"),
            new Places("四川省", "成都市", "锦江区", 104.0834, 30.6568, "阴", "9", "阴", "9", "22", "16", "45", "1"),
            new Places("新疆维吾尔自治区", "乌鲁木齐市", "天山区", 87.6168, 43.8256, "晴", "0", "晴", "0", "20", "6", "315", "4"),
            new Places("西藏自治区", "拉萨市", "城关区", 91.1409, 29.6456, "晴", "0", "多云", "4", "18", "3", "270", "3"),
    };

    /** The place nearest to the point, by great-circle distance. */
    static Places nearest(double longitude, double latitude) {
        Places best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Places p : ALL) {
            double d = distance(longitude, latitude, p.longitude, p.latitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
