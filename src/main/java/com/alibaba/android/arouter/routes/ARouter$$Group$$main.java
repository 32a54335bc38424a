/*
 * Fills a map passed in by the caller with route metadata for nine activities in group "main", one
 * entry per path. Each key is the mixed-case path. Each value comes from RouteMeta.build with type
 * ACTIVITY, the target class, the lowercased path, the group name, null, -1 and Integer.MIN_VALUE.
 * The method only adds entries and keeps no state, so calling it again just rewrites the same
 * keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cydevex.main.activity.ConsultationCenterActivity;
import com.cydevex.main.activity.EditProfileActivity;
import com.cydevex.main.activity.GeneralDoctorHomeActivity;
import com.cydevex.main.activity.ImgDoctorHomeActivity;
import com.cydevex.main.activity.MyCoinActivity;
import com.cydevex.main.activity.MyConsultationActivity;
import com.cydevex.main.activity.MyProfitActivity;
import com.cydevex.main.activity.PatientArchivesActivity;
import com.cydevex.main.activity.PatientListActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any existing value, so a key repeated in this list would keep only its last
    // entry; all nine keys here are different.
    atlas.put("/main/ConsultationCenterActivity", RouteMeta.build(RouteType.ACTIVITY, ConsultationCenterActivity.class, "/main/consultationcenteractivity", "main", null, -1, -2147483648));
    atlas.put("/main/EditProfileActivity", RouteMeta.build(RouteType.ACTIVITY, EditProfileActivity.class, "/main/editprofileactivity", "main", null, -1, -2147483648));
    atlas.put("/main/GeneralDoctorHomeActivity", RouteMeta.build(RouteType.ACTIVITY, GeneralDoctorHomeActivity.class, "/main/generaldoctorhomeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ImgDoctorHomeActivity", RouteMeta.build(RouteType.ACTIVITY, ImgDoctorHomeActivity.class, "/main/imgdoctorhomeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyCoinActivity", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/main/mycoinactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyConsultationActivity", RouteMeta.build(RouteType.ACTIVITY, MyConsultationActivity.class, "/main/myconsultationactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyProfitActivity", RouteMeta.build(RouteType.ACTIVITY, MyProfitActivity.class, "/main/myprofitactivity", "main", null, -1, -2147483648));
    atlas.put("/main/PatientArchivesActivity", RouteMeta.build(RouteType.ACTIVITY, PatientArchivesActivity.class, "/main/patientarchivesactivity", "main", null, -1, -2147483648));
    // Example: the key "/main/PatientListActivity" stores metadata whose path is
    // "/main/patientlistactivity".
    atlas.put("/main/PatientListActivity", RouteMeta.build(RouteType.ACTIVITY, PatientListActivity.class, "/main/patientlistactivity", "main", null, -1, -2147483648));
  }
}
