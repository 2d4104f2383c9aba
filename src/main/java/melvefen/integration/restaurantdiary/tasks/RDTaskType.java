/*
 * Each constant carries out one booking operation against the remote diary service through a
 * shared web helper. It returns true when the operation counts as done and false to report
 * failure. The send types push statuses, receipts and spend. The get types pull restaurant and
 * booking data into the context and into local reservations. The diary sync types fan out by
 * queuing one GET_BOOKING task per booking on the task master. Booking creation and transfer share
 * createBooking, which posts the booking and then links it to the local account.
 */
package melvefen.integration.restaurantdiary.tasks;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.integration.RDConfiguration;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDDiaryBooking;
import melvefen.integration.jaxb.restaurantdiary.RDRestaurant;
import melvefen.integration.restaurantdiary.RDContext;
import melvefen.integration.restaurantdiary.RDConverter;
import melvefen.integration.restaurantdiary.RDReservationMaker;
import melvefen.integration.restaurantdiary.enums.RDMealStatus;
import melvefen.integration.restaurantdiary.gateway.RDTaskMaster;
import melvefen.integration.restaurantdiary.webservice.RDWebHelper;

public enum RDTaskType {
    SEND_ARRIVAL_STATUS {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            return webHelper.addArrivalStatus(input);
        }
    }, 
    SEND_MEAL_STATUS {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            // The helper returns the updated booking, and only a null result counts as failure.
            return webHelper.addMealStatus(input) != null;
        }
    },
    SEND_RECEIPT {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            return webHelper.addReceipt(input);
        }
    },
    SEND_CUSTOMER_SPEND {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            // The booking must already be in the context; if it is missing, the task reports
            // failure and does not fetch it. The input data must be a Price.
            RDBooking booking = context.getBooking(input.getBookingId());
            if(booking != null) {
                Price customerSpend = (Price) input.getData();
                booking.setCustomerSpend(customerSpend.doubleValue());
                return webHelper.putBooking(new RDTaskInputImpl(booking.getBookingId(), booking));
            } else {
                MelveFen.LOG.debug("Attempted to pull RDBooking:" + input.getBookingId() + " from the context but it was not found!");
                return false;
            }
        }
    },
    GET_RESTAURANT {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            RDRestaurant restaurant = webHelper.getRestaurant();
            if(restaurant != null) {
                context.updateRestaurant(restaurant);
                return true;
            } else {
                MelveFen.LOG.debug("Unable to get restaurant data!");
                return false;
            }
        }
    },
    GET_BOOKING {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            RDBooking newBooking = webHelper.getBooking(input.getBookingId());
            if(newBooking != null) {
                // Emoji are stripped from both the booking and customer comments before the
                // reservation is made and the booking is stored.
                removeEmojis(newBooking);
                RDReservationMaker.getInstance().makeReservation(newBooking);
                context.addBookingData(newBooking);
            } else {
                MelveFen.LOG.warn("Resdairy: getting the booking info  " + input.getBookingId() + " result =null");
            }
            // Returns true even when the service returned no booking, so a missing booking is only
            // logged and reported as success.
            return true;
        }
        
        private void removeEmojis(RDBooking booking) {
            booking.setComments(StringUtils.removeEmojis(booking.getComments()));
            if(booking.getCustomer() != null) {
                booking.getCustomer().setComments(StringUtils.removeEmojis(booking.getCustomer().getComments()));
            }
        }
    }, 
    CREATE_BOOKING {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            // The data must be a TableAccount or a BarTabAccount; anything else throws instead of
            // returning false.
            if(!(input.getData() instanceof TableAccount) && !(input.getData() instanceof BarTabAccount)) {
                throw new IllegalArgumentException("CREATE_BOOKING - Not valid task input; input data should be TableAccount!");
            }

            RDBooking booking = RDConverter.INSTANCE.getRDBookingFromAccount(context, (Account) input.getData());
            return createBooking(context, input, booking);
        }
    }, 
    UPDATE_BOOKING {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            return webHelper.putBooking(input);
        }
    }, 
    GET_DIARY_BOOKINGS {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            List<RDDiaryBooking> diaryBookings = webHelper.getDiaryData(input);
            Set<Long> bookingsPulled = new HashSet<Long>();
            if(diaryBookings != null) {
                // Bookings are sorted by id before filtering, so the GET_BOOKING tasks are queued
                // in that order.
                RDConverter.INSTANCE.sortDiaryBookingsById(diaryBookings, true);
                
                for(RDDiaryBooking diaryBooking : diaryBookings) {
                	if(RDTaskController.getInstance().shouldGetBooking(diaryBooking)) {
                		taskMaster.addTask(new RDGenericTask(RDTaskType.GET_BOOKING, 
                				new RDTaskInputImpl(diaryBooking.getBookingId(), null), null));
                		// Ids queued here are remembered so that the reservation pass below skips
                		// them.
                		bookingsPulled.add(diaryBooking.getBookingId());
                	}
                }
                
                // also refresh external reservations in the sync window that the diary did not return
                Date date = new Date();
                for(Reservation reservation : ReservationsHelper.getExternalReservations(
                			RDConfiguration.getInstance().getDateForSyncMinus(date), 							
                			RDConfiguration.getInstance().getDateForSyncPlus(date))) {
                    // Reservations with no external id, or whose id was already queued, are
                    // skipped. For example, if the diary returned ids 7 and 9 and local
                    // reservations hold 7 and 12, only 12 gets an extra GET_BOOKING.
                    if(reservation.getExternalId()==null || bookingsPulled.contains(Long.valueOf(reservation.getExternalId()))){continue;}
                    taskMaster.addTask(new RDGenericTask(RDTaskType.GET_BOOKING, new RDTaskInputImpl(reservation.getExternalId()==null?null:Long.valueOf(reservation.getExternalId()),null),null));
                }
                bookingsPulled.clear();bookingsPulled=null;
                
                // The sync time is recorded only when the diary call returned a list; a null list
                // fails the task without updating it.
                context.setLastSyncDate(new Date());
                return true;
            } else {
                return false;
            }
        }
    }, 
    GET_ALL_DIARY_BOOKINGS {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            List<RDDiaryBooking> bookings = webHelper.getDiaryData(input);
            // Unlike GET_DIARY_BOOKINGS, this queues every returned booking, with no status or
            // date filter and no pass over local reservations.
            if(bookings != null) {
                for(RDDiaryBooking booking : bookings) {
                    taskMaster.addTask(new RDGenericTask(RDTaskType.GET_BOOKING, 
                            new RDTaskInputImpl(booking.getBookingId(), null), null));
                }
                context.setLastSyncDate(new Date());
                return true;
            } else {
                return false;
            }
        }
    }, 
    CLOSE_BOOKING {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            MelveFen.LOG.info("Calling to close Booking " + input.getBookingId());
            // Runs two calls in order: the booking update must succeed before meal status CLOSED
            // ("10") is sent. The booking returned by the status call replaces the copy in the
            // context. A failure at either step fails the whole task, so a retry repeats the
            // update as well.
            boolean processed = webHelper.putBooking(input);
            if(processed) {
                RDBooking rdBooking = webHelper.addMealStatus(new RDTaskInputImpl(input.getBookingId(), RDMealStatus.CLOSED.getStatus()));

                if(rdBooking != null) {
                    context.addBookingData(rdBooking);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    },
    TRANSFER_BOOKING {
        @Override
        public boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster) {
            if(!(input instanceof RDTransferTaskInput)) {
                throw new IllegalArgumentException("RDTaskType - Not valid Task Input, It should be RDTransferTaskInput!");
            }
            RDTransferTaskInput transferTaskInput = (RDTransferTaskInput) input;
            // The target must be a table account, while the source may be any account.
            if(!(transferTaskInput.getData() instanceof TableAccount) || !(transferTaskInput.getSourceData() instanceof Account)) {
                throw new IllegalArgumentException("RDTaskType - Not valid Task Input Data Types, It should be Account!");
            }
            
            Account source = (Account)((RDTransferTaskInput) input).getSourceData();
            TableAccount target = (TableAccount) input.getData();
            
            RDBooking targetBooking = null;
            
            // A table-to-table transfer converts from both accounts. From any other kind of
            // account, the booking is built from the target alone.
            if( source instanceof TableAccount) {
                targetBooking = RDConverter.INSTANCE.getRDBookingForTransfer(context, source, target);  
            } else {
                targetBooking = RDConverter.INSTANCE.getRDBookingFromAccount(context, target);
            }
            
            // The target is passed as input data so that createBooking links the new reservation
            // to the target account; the booking id is null because a new booking is posted.
            return createBooking(context, new RDTaskInputImpl(null, target), targetBooking);
        }
    };
    
    /**
     * Shared by all constants and set once at class load.
     */
    private static RDWebHelper webHelper;
    
    static {
        webHelper = RDWebHelper.getInstance();
    }
    
    public abstract boolean processTask(RDContext context, RDTaskInput input, RDTaskMaster taskMaster);
    
    /**
     * Although it is called on one constant, this replaces the static helper for every constant.
     */
    public void setHelper(RDWebHelper helper) {
    	webHelper = helper;
    }
    
    /**
     * The data of accountInput must be an Account, because it is cast when the reservation is
     * made. The context stores the booking returned by the service, not the one that was sent.
     */
    private static boolean createBooking(RDContext context, RDTaskInput accountInput, RDBooking booking) {
        RDBooking newBooking = webHelper.postBooking(new RDTaskInputImpl(null, booking));
        if(newBooking != null) {
            RDReservationMaker.getInstance().makeReservation(newBooking, (Account)accountInput.getData());
            context.addBookingData(newBooking);
            
            return true;
        } else {
            return false;
        }
    }
}
