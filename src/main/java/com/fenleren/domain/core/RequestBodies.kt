package com.fenleren.domain.core

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// A text part of a multipart request.
fun generateRequestBody(value: String): RequestBody = value.toRequestBody("text/plain".toMediaType())

// An image part, read from the file when the request is written.
fun File.generateRequestBodyForImage(): RequestBody = asRequestBody("image/*".toMediaType())
