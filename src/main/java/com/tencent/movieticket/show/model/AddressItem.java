/*
 * A three-level region tree of provinces, cities and districts, with each level extending
 * AddressBase. A province keeps its cities in city, and each city keeps its districts in district.
 * At every level, getName and toString both return that level's own name field, so printing an
 * entry gives its display name. The child lists are plain fields and stay null until they are set.
 */
package com.tencent.movieticket.show.model;

import com.tencent.movieticket.show.view.AddressBase;

import java.util.List;

public class AddressItem extends AddressBase {
    
    /**
     * All three levels use the serialVersionUID value -1, so a change to any level's fields has to
     * stay compatible with objects of that level that were serialized earlier.
     */
    private static final long serialVersionUID = -1L;
    public String province_id;
    public String province_name;
    public List<City> city;
    
    @Override
    public String getName() {
        return province_name;
    }
    
    @Override
    public String toString() {
        return province_name;
    }
    
    public static class City extends AddressBase {
        
        private static final long serialVersionUID = -1L;
        public String city_id;
        public String city_name;
        public List<District> district;
        
        @Override
        public String getName() {
            return city_name;
        }
        
        @Override
        public String toString() {
            return city_name;
        }
        
        public static class District extends AddressBase {
            
            private static final long serialVersionUID = -1L;
            public String district_id;
            public String district_name;
            
            @Override
            public String getName() {
                return district_name;
            }
            
            @Override
            public String toString() {
                return district_name;
            }
        }
    }
    
}
