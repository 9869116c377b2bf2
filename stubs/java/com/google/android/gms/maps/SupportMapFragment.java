// Stand-in for Play services' com.google.android.gms.maps.SupportMapFragment: the code only declares one, so it is an empty fragment.
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
}
