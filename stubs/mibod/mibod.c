/*
 * Stands in for the maker's native diagnosis library libMibod (JNI side of
 * com.raltalor.diagnose.jni.Mibod.GetTroubleCode).
 *
 * It reads TROUBLECODE.BIN, a UTF-8 text table (src/main/assets), one code a line,
 * tab-separated: code, system letter, short text, long text, optional brand index
 * (none or 0 = generic); '#' starts a comment line. The code is matched without regard
 * to case; lines of the asked brand win, else the generic lines are used.
 * Each match becomes a TroubleCode:
 *   FaultDetail = the code ("P0300"), the list title and the detail lookup key;
 *   Detail      = the short text, the list line;
 *   FaultType   = system letter, a space, the long text: its first letter picks the
 *                 module, the whole is the "故障详情" body.
 * An unknown code gives an empty ArrayList; an unreadable file throws IOException.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define NFIELD 5

/* Calls the setter m with s; true if that threw. */
static int set(JNIEnv *env, jobject obj, jmethodID m, const char *s)
{
	jstring js = (*env)->NewStringUTF(env, s);
	if (js == NULL)
		return 1;
	(*env)->CallVoidMethod(env, obj, m, js);
	(*env)->DeleteLocalRef(env, js);
	return (*env)->ExceptionCheck(env);
}

/* Splits line at tabs in place; returns the number of fields. */
static int split(char *line, char **f)
{
	int n = 0;
	line[strcspn(line, "\r\n")] = 0;
	f[n++] = line;
	while (n < NFIELD && (line = strchr(line, '\t')) != NULL) {
		*line++ = 0;
		f[n++] = line;
	}
	return n;
}

/* Adds every line of code for the brand to list; returns how many. */
static int scan(JNIEnv *env, FILE *fp, const char *code, int brand, jobject list)
{
	jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
	jclass tc = (*env)->FindClass(env, "com/raltalor/diagnose/data/TroubleCode");
	if (lc == NULL || tc == NULL)
		return -1;
	jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
	jmethodID init = (*env)->GetMethodID(env, tc, "<init>", "()V");
	jmethodID setType = (*env)->GetMethodID(env, tc, "setFaultType", "(Ljava/lang/String;)V");
	jmethodID setFault = (*env)->GetMethodID(env, tc, "setFaultDetail", "(Ljava/lang/String;)V");
	jmethodID setDetail = (*env)->GetMethodID(env, tc, "setDetail", "(Ljava/lang/String;)V");
	if (add == NULL || init == NULL || setType == NULL || setFault == NULL || setDetail == NULL)
		return -1;

	char line[4096], *f[NFIELD];
	int count = 0, n;
	rewind(fp);
	while (fgets(line, sizeof line, fp) != NULL) {
		if (line[0] == '#' || (n = split(line, f)) < 4 || strcasecmp(f[0], code) != 0
				|| (n > 4 ? atoi(f[4]) : 0) != brand)
			continue;
		char *type = malloc(strlen(f[1]) + strlen(f[3]) + 2);
		if (type == NULL)
			return -1;
		sprintf(type, "%s %s", f[1], f[3]);
		jobject tcode = (*env)->NewObject(env, tc, init);
		int failed = tcode == NULL || set(env, tcode, setType, type)
				|| set(env, tcode, setFault, f[0]) || set(env, tcode, setDetail, f[2]);
		free(type);
		if (!failed) {
			(*env)->CallBooleanMethod(env, list, add, tcode);
			failed = (*env)->ExceptionCheck(env);
		}
		(*env)->DeleteLocalRef(env, tcode);
		if (failed)
			return -1;
		count++;
	}
	return count;
}

JNIEXPORT jobject JNICALL Java_com_raltalor_diagnose_jni_Mibod_GetTroubleCode(JNIEnv *env,
		jobject thiz, jstring fileName, jint type, jstring fault)
{
	if (fileName == NULL || fault == NULL) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"),
				fileName == NULL ? "fileName" : "fault");
		return NULL;
	}
	jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
	jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	const char *code = (*env)->GetStringUTFChars(env, fault, NULL);
	FILE *fp = fopen(path, "r");
	if (fp == NULL) {
		char msg[1024];
		snprintf(msg, sizeof msg, "cannot open %s", path);
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), msg);
	} else {
		int found = type > 0 ? scan(env, fp, code, type, list) : 0;
		if (found == 0)
			scan(env, fp, code, 0, list);
		fclose(fp);
	}
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	(*env)->ReleaseStringUTFChars(env, fault, code);
	return list;
}
