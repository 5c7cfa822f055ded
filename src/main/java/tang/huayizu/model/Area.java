/*
 * Area with an id and a name, which can link to province, city and county Areas; the Pcode
 * accessors read and write area_id.
 */
package tang.huayizu.model;

import java.io.Serializable;

//地区
public class Area implements Serializable {
    public String area_id;
    public String area_name;
    public Area City;
    public Area County;
    public Area Province;
    public String getName() {
        return area_name;
    }
    public String getPcode() {
        return area_id;
    }
    public void setName(String v) {
        area_name=v;
    }
    public void setPcode(String v) {
        area_id=v;
    }
}
