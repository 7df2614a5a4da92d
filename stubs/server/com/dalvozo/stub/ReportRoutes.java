package com.dalvozo.stub;

/** Routes of the stand-in server (see HospitalServer). */
class ReportRoutes {
	static void register(HospitalServer server) {
	}
}
