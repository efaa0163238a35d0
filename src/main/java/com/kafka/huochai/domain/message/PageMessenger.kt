/*
 * A ViewModel with no members of its own, only those of ViewModel.
 */
package com.kafka.huochai.domain.message

import androidx.lifecycle.ViewModel

class PageMessenger : ViewModel()
