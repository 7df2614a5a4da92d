package com.dalvozo.stub;

/** Routes of the stand-in server (see HospitalServer). */
class BookingRoutes {
	static void register(HospitalServer server) {
	}
}
