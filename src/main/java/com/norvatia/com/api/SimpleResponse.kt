package com.norvatia.com.api

// ── Generic simple response ───────────────────────────────────────────────────

data class SimpleResponse(val ok: Boolean)
