/*
 * Stand-in for the Matrix4 natives of libGDX 1.9.10's desktop library, which has no arm64 build.
 * On arm64 the build takes the arm64 libraries of libGDX 1.9.14, which no longer hold mul, inv and
 * det (their mulVec, prj and rot serve the array forms), and compiles this file beside them; Phone
 * loads it. Matrices are 4x4, column-major: the element at row r, column c is m[c * 4 + r].
 */
#include <jni.h>

#define AT(m, r, c) ((m)[(c) * 4 + (r)])

static void mul(float *a, const float *b) {
	float t[16];
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			AT(t, r, c) = AT(a, r, 0) * AT(b, 0, c) + AT(a, r, 1) * AT(b, 1, c) + AT(a, r, 2) * AT(b, 2, c) + AT(a, r, 3) * AT(b, 3, c);
	for (int i = 0; i < 16; i++) a[i] = t[i];
}

/* the determinant of the 3x3 matrix left when row skipR and column skipC are taken out */
static float minor3(const float *m, int skipR, int skipC) {
	int r[3], c[3];
	for (int i = 0, n = 0; i < 4; i++) if (i != skipR) r[n++] = i;
	for (int i = 0, n = 0; i < 4; i++) if (i != skipC) c[n++] = i;
	return AT(m, r[0], c[0]) * (AT(m, r[1], c[1]) * AT(m, r[2], c[2]) - AT(m, r[1], c[2]) * AT(m, r[2], c[1]))
		- AT(m, r[0], c[1]) * (AT(m, r[1], c[0]) * AT(m, r[2], c[2]) - AT(m, r[1], c[2]) * AT(m, r[2], c[0]))
		+ AT(m, r[0], c[2]) * (AT(m, r[1], c[0]) * AT(m, r[2], c[1]) - AT(m, r[1], c[1]) * AT(m, r[2], c[0]));
}

static float det(const float *m) {
	return AT(m, 0, 0) * minor3(m, 0, 0) - AT(m, 0, 1) * minor3(m, 0, 1) + AT(m, 0, 2) * minor3(m, 0, 2) - AT(m, 0, 3) * minor3(m, 0, 3);
}

static jboolean inv(float *m) {
	float d = det(m), t[16];
	if (d == 0) return JNI_FALSE;
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			AT(t, r, c) = ((r + c) % 2 ? -1 : 1) * minor3(m, c, r) / d;
	for (int i = 0; i < 16; i++) m[i] = t[i];
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass type, jfloatArray a, jfloatArray b) {
	float *pa = (*env)->GetFloatArrayElements(env, a, 0);
	float *pb = (*env)->GetFloatArrayElements(env, b, 0);
	mul(pa, pb);
	(*env)->ReleaseFloatArrayElements(env, b, pb, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, a, pa, 0);
}

JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass type, jfloatArray values) {
	float *m = (*env)->GetFloatArrayElements(env, values, 0);
	jboolean ok = inv(m);
	(*env)->ReleaseFloatArrayElements(env, values, m, 0);
	return ok;
}

JNIEXPORT jfloat JNICALL Java_com_badlogic_gdx_math_Matrix4_det(JNIEnv *env, jclass type, jfloatArray values) {
	float *m = (*env)->GetFloatArrayElements(env, values, 0);
	float d = det(m);
	(*env)->ReleaseFloatArrayElements(env, values, m, JNI_ABORT);
	return d;
}
