/*
 * Draws a train's route and running status on a Google Map. The owning activity creates it with
 * the train info, which also supplies the station list, and registers it through getMapAsync.
 * onMapReady stores the map, applies a raw-resource style and calls setUpMap when stations exist,
 * then wires click listeners and a current-location marker. setUpMap adds heading-rotated markers
 * between route points, name labels for some stations, a train marker with a pulsing circle at the
 * current station while running, and a delay-coloured line per located station. Each marker's
 * snippet holds an index that the custom info window uses to look up the station.
 */
package in.runningstatus.maps_management;

import android.Manifest;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;

import in.runningstatus.R;
import in.runningstatus.pojo.LatLngs;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.utils.SimpleSpanBuilder;
import in.runningstatus.utils.Utils;

import java.util.ArrayList;

public class mainActivity_map implements GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback
{
    /**
     * Route points from the train info; each consecutive pair yields one direction marker.
     */
    ArrayList<LatLngs> latLngList;
    private GoogleMap mMap;
    /**
     * Created only inside setUpMap, so it stays null when the station list is empty;
     * cancelAnimation checks for this.
     */
    private ValueAnimator mAnimator;
    /**
     * When true, onMapReady skips registering the map click listener.
     */
    private boolean fullScreen;
    private ArrayList<Stations> stationList = null;
    private Train_Info train_info;
    /**
     * Must be a MainActivity_fullscreen_map by the time the map is set up, because permission
     * requests and info-window inflation cast it to that class.
     */
    private Context context;

    /**
     * The station list is cast from getS(), so at runtime it must be an ArrayList or the cast
     * throws ClassCastException.
     */
    public mainActivity_map(Context context, Train_Info train_info)
    {
        this.fullScreen = false;
        this.train_info = train_info;
        this.stationList = (ArrayList<Stations>) train_info.getS();
        this.context = context;
    }
    //calculates  mid point between two latitudes and longitudes
    public static LatLng midPoint(double lat1, double lon1, double lat2, double lon2)
    {

        // Great-circle midpoint: both points are converted to radians, Bx and By place the second
        // point relative to the first point's meridian, and the result is converted back to
        // degrees. For example, (0, 0) and (0, 90) give dLon = π/2, Bx = 0 and By = 1, so lat3 =
        // atan2(0, √2) = 0 and lon3 = atan2(1, 1) = 45°.
        double dLon = Math.toRadians(lon2 - lon1);

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double Bx = Math.cos(lat2) * Math.cos(dLon);
        double By = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + By * By));
        double lon3 = Math.toRadians(lon1) + Math.atan2(By, Math.cos(lat1) + Bx);

        return new LatLng(Math.toDegrees(lat3), Math.toDegrees(lon3));
    }

    private void setUpMap()
    {
        // These paints are never drawn with; they hold the pulse circle's stroke and fill colours
        // so the animator can change their alpha and copy the colours back to the circle.
        final Paint paintStroke = new Paint();
        paintStroke.setColor(Color.parseColor("#038509"));

        final Paint paintFill = new Paint();
        paintFill.setColor(Color.parseColor("#00CA09"));

        // Renders a station name as a text-only marker bitmap, using a transparent background and
        // the iconGenText style.
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setBackground(ContextCompat.getDrawable(context, android.R.color.transparent));
        iconFactory.setTextAppearance(R.style.iconGenText);

        // Runs 0 to 1 every 3 s and restarts until cancelAnimation. The listeners use the animated
        // fraction, not the int value.
        mAnimator = new ValueAnimator();
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setIntValues(0, 1);
        mAnimator.setDuration(3000);
        mAnimator.setEvaluator(new IntEvaluator());
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Fixed initial view at zoom 5, replaced further down by a zoom-9 view of the running
        // train's station when one matches.
        LatLng startPosition = new LatLng(25.072779, 75.1146582);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPosition, 5));

        //stores previous location of a station from list of stations
        this.latLngList = train_info.getLatLngArrayList();
        // Each point from index 1 onward gets a marker at the midpoint between it and the previous
        // point, rotated to the heading between them. Its snippet holds the point index, not a
        // station index. For example, 3 points give 2 markers with snippets "1" and "2".
        if (this.latLngList != null)
        {
            // A non-null list must hold at least one point, because the first point is read before
            // the loop.
            LatLng tmpPos = new LatLng(this.latLngList.get(0).getLat(), this.latLngList.get(0).getLng());


            for (int i = 1; i < this.latLngList.size(); i++)
            {
                LatLngs latLng = this.latLngList.get(i);

                // computeHeading gives degrees clockwise from north, in the range -180 to 180,
                // which is used directly as the marker rotation.
                final double mapDirection = SphericalUtil.computeHeading(tmpPos, new LatLng(
                        latLng.getLat(), latLng.getLng()));


                mMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.minus)).
                        rotation((float) mapDirection).position(midPoint(tmpPos.latitude, tmpPos.longitude,
                        latLng.getLat(), latLng.getLng()))
                        .title(latLng.getStationName())
                        .snippet(i + ""));
                tmpPos = new LatLng(latLng.getLat(), latLng.getLng());
            }
        }

        // Route lines chain from the last drawn station, starting at the first drawn one.
        // Stations skipped below do not move tmpPos.
        LatLng tmpPos = null;
        for (int i = 0; i < stationList.size(); i++)
        {
            Stations station = stationList.get(i);
            // A latitude of exactly 0 means the station has no coordinates; such a station gets no
            // markers or line and does not move tmpPos.
            if (station.getLattitude() != 0)
            {
                // Departed stations get a text label made from the part of the name before the
                // first "-"; for example, "ABC-XYZ" gives "ABC".
                if (station.getStatus().contains("Departed"))
                {
                    String title = station.getStationName().split("-")[0];
                    Bitmap iconBitmap = iconFactory.makeIcon(title);
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.
                            fromBitmap(iconBitmap)).position(new LatLng(station.getLattitude(), station.getLongitude()))
                            .title(station.getStationName())
                            .snippet(i + ""));
                }
                // Only when the train is "running" and the current station code matches this
                // station (after trimming both) does it get the train marker, the pulse circle and
                // the zoom-9 camera.
                if (train_info.getStatus_code().equals("running"))
                {
                    if (train_info.getCurrStnCode().trim().equals(station.getStnCode().trim()))
                    {
                        BitmapDescriptor iconRunningTrain = BitmapDescriptorFactory.fromResource(R.drawable.ic_train_black_24dp);
                        // The 50 km starting radius lasts only until the first animation frame
                        // replaces it.
                        final Circle fence = mMap.addCircle(new CircleOptions()
                                .center(new LatLng(station.getLattitude(), station.getLongitude()))
                                .strokeWidth(4f)
                                .strokeColor(paintStroke.getColor())
                                .fillColor(paintFill.getColor())
                                .radius(50000d)); //50 Km

                        // On each frame, alpha and radius follow the animated fraction. For
                        // example, at fraction 0.5 and zoom 10, alpha is (1 - 0.5) * 255 = 127 and
                        // the radius is 50000 * 0.5 / 10 = 2500 m, so the circle grows and fades,
                        // and is smaller in metres at higher zoom.
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float ratio = valueAnimator.getAnimatedFraction();

                                paintStroke.setAlpha((int) ((1f - ratio) * 255));
                                paintFill.setAlpha((int) ((1f - ratio) * 255));

                                fence.setRadius(50000f * ratio / mMap.getCameraPosition().zoom);
                                fence.setStrokeColor(paintStroke.getColor());
                                fence.setFillColor(paintFill.getColor());
                            }
                        });
                        mAnimator.start();
                        LatLng mapCenterPoint = new LatLng(station.getLattitude(), station.getLongitude());
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenterPoint, 9f));
                        MarkerOptions markerOptions = new MarkerOptions().icon(iconRunningTrain).
                                position(new LatLng(station.getLattitude(), station.getLongitude()))
                                .title(station.getStationName())
                                .snippet(i + "");
                        mMap.addMarker(markerOptions);
                    }
                }
                // Another label is added when isUpdWaitngArr, isArr, isDep and isUpdWaitngDep all
                // hold.
                if (station.isUpdWaitngArr())
                {
                    if (station.isArr() && station.isDep())
                    {
                        if (station.isUpdWaitngDep())
                        {
                            String title = station.getStationName().split("-")[0];
                            Bitmap iconBitmap = iconFactory.makeIcon(title);
                            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.
                                    fromBitmap(iconBitmap)).position(new LatLng(station.getLattitude(), station.getLongitude()))
                                    .title(station.getStationName())
                                    .snippet(i + ""));
                        }
                    }
                }
                // Stations whose isArr is false also get a label.
                if (!station.isArr())
                {
                    String title = station.getStationName().split("-")[0];
                    Bitmap iconBitmap = iconFactory.makeIcon(title);
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.
                            fromBitmap(iconBitmap)).position(new LatLng(station.getLattitude(), station.getLongitude()))
                            .title(station.getStationName())
                            .snippet(i + ""));
                }
                PolylineOptions options = new PolylineOptions();
                // A zero or negative arrival delay counts as on time (green); only a positive
                // delay draws the line red.
                if (!(stationList.get(i).getDelayArr() > 0))// ontime
                {
                    options.clickable(false).width(2).color(Color.rgb(31, 255, 111));
                } else  // late
                {
                    options.clickable(false).width(2).color(Color.RED);
                }
                // The segment ending at this station takes this station's delay colour; the first
                // located station gets a zero-length line from itself to itself.
                options.add(tmpPos != null ? tmpPos : new LatLng(station.getLattitude(), station.getLongitude()), new LatLng(station.getLattitude(), station.getLongitude()));
                mMap.addPolyline(options);
                tmpPos = new LatLng(station.getLattitude(), station.getLongitude());
            }
        }
        mMap.setOnInfoWindowClickListener(this);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // With neither location permission, the hosting activity is asked for both (request code
        // 200) and the method returns here, so the custom info window adapter below is not
        // installed on this pass.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((MainActivity_fullscreen_map) context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
            return;
        }
        // The my-location layer needs the fine permission; coarse permission alone skips it.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        // Setting a custom info window adapter for the google map
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and makes the map call
                // getInfoContents for the body.
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file marker_tooltip
                View v = ((MainActivity_fullscreen_map) context).getLayoutInflater().inflate(R.layout.marker_tooltip, null);

                // Getting reference to the TextView for the title
                TextView tvTitle = v.findViewById(R.id.title);

                // Setting the title
                tvTitle.setText(marker.getTitle());
                TextView tvStatus = v.findViewById(R.id.txt_station_status);
                TextView tvSchedule = v.findViewById(R.id.txt_station_schedule);
                try {
                    // Only station markers, whose title is the name of the station at the snippet
                    // index, get status and schedule; route segment markers index the route
                    // points instead. Any failure leaves the status and schedule views as
                    // inflated.
                    Stations station = stationList.get(
                            Integer.parseInt(marker.getSnippet()));
                    if (marker.getTitle().equals(station.getStationName())) {
                        if (station.getStatus().contains("Departed")) {
                            // A negative delay is shown by its absolute value as "m Before" in
                            // blue, a positive one as "m Late" in red, and zero as "No delay". For
                            // example, -15 is formatted from timeInHour(15).
                            int delay = station.getDelayArr();
                            SimpleSpanBuilder ssb = new SimpleSpanBuilder();
                            if (delay < 0) {
                                ssb.append(station.getStatus() + " " +
                                                Utils.timeInHour(Math.abs(delay)) + "m Before",
                                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.departed_blue)));
                            } else if (delay > 0) {
                                ssb.append(station.getStatus() + " " +
                                        Utils.timeInHour(delay) + "m Late", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.late_red)));
                            } else {
                                ssb.append(station.getStatus() + " " + "No delay", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.departed_blue)));
                            }
                            tvStatus.setText(ssb.build());
                        }
                        // The actual arrival and departure are shown for any matched station,
                        // departed or not.
                        tvSchedule.setText(String.format("%s - %s",station.getActarr(),station.getActdept()));
                    }
                }
                catch (Exception e)
                {

                }
                // Status and schedule keep their inflated text for direction markers, the location
                // marker or a failed lookup.
                return v;
            }
        });
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        // Clicking an open info window just shows it again.
        marker.showInfoWindow();
    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Styling and route drawing happen only for a non-null, non-empty station list; the
        // listeners below are registered either way.
        mMap = googleMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        if (stationList != null)
        {
            if (stationList.size() != 0)
            {
                //apply the custom map style
                googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                context, R.raw.maps_style));
                setUpMap();
            }
        }

        // onMarkerClick returns true, so the map's default marker handling is skipped and only the
        // info window opens.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        //add user location

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // With neither location permission, there is no location marker and no map click
            // listener.
            return;
        }
        // Places a marker at the position Utils.getCurrentLocation returns, calling it once for
        // the latitude and once for the longitude.
        mMap.setMyLocationEnabled(true);
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.
                fromResource(R.drawable.ic_location_on_blue_grey_800_18dp))
                .position(new LatLng(Utils.getCurrentLocation(context).getLatitude(),
                        Utils.getCurrentLocation(context).getLongitude()))
                .title("Current Location"));
        // Hides the my-location button while leaving the location layer enabled.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The click listener is registered only outside full-screen mode; onMapClick itself does
        // nothing.
        if(!fullScreen)
            mMap.setOnMapClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {

    }

    public void setContext(Context context)
    {
        // Replaces the constructor's context; it must be given the activity before the map is
        // ready, because later code casts it.
        this.context = context;
    }

    public void setFullScreen(boolean fullScreen)
    {
        this.fullScreen = fullScreen;
    }

    /**
     * Stops the running train's pulse, which otherwise repeats forever.
     */
    public void cancelAnimation()
    {
        // Null when setUpMap never ran, as with an empty station list.
        if (mAnimator != null)
            mAnimator.cancel();
    }
}
