package com.cyrilix.coreviewmodel.data.leasehold.set

/** Request body (Gson) and answer of setRent. */
class SetRent
