/*
 * An empty requester with no calls of its own beyond what it inherits.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kunminx.architecture.domain.request.Requester

class ReportRequester : Requester(), DefaultLifecycleObserver
